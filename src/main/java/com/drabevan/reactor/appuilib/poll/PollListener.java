/*
 * Callback contract for poll events: errors carrying a QuestionAnswer, text messages, keyed
 * answers with their fragment, and loaded events.
 */
package com.drabevan.reactor.appuilib.poll;

import com.privanix.internal.PollEvent;
import com.privanix.internal.QuestionAnswer;

public interface PollListener {

    public void onPollError(QuestionAnswer quest);
    public void onPollMessage(String text);
    public void onPollAnswer(String key, PollFragment frag);
    public void onPollLoaded(PollEvent event);

}
