/*
 * Host-activity callbacks for exiting and for opening the tips or about web page.
 */
package com.teltevex.meetoo.more;

public interface MoreFragmentListener
{

    void onExit();

    void openTips(String path, String title, boolean showFullWebPage);

    void openAbout(String path, String title, boolean showFullWebPage);
}
