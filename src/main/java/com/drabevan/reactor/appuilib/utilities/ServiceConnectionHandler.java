/*
 * Shows or hides a ServiceFragment, tagged with its canonical class name, in response to service
 * connection events. Each add or remove goes to the handler's fragment manager and to the child
 * managers of dialog fragments, or of fragments inside one, whose view holds the target container.
 * The reconnecting flag hides a single reconnect attempt: the fragment appears only on a second
 * Reconnecting event before a Connected one, and Connected or onDisconnect remove it.
 */
package com.drabevan.reactor.appuilib.utilities;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.privanix.internal.AnimationRes;
import com.privanix.internal.ResourceIds;
import com.privanix.internal.ConnectionStatus;
import com.privanix.internal.ServiceFragment;

import java.util.List;

public class ServiceConnectionHandler implements ServiceConnectionListener {

  protected androidx.fragment.app.FragmentManager fragmentManager;

  public ServiceConnectionHandler(androidx.fragment.app.FragmentManager manager) {
    fragmentManager = manager;
  }

  public static void removeServiceFragment(androidx.fragment.app.FragmentManager manager) {
    try {
      // The tag lookup makes this a no-op when nothing was added; failures are logged, not thrown.
      Fragment serviceFragment = manager.findFragmentByTag(ServiceFragment.class.getCanonicalName());

      if (serviceFragment != null) {
        FragmentTransaction fragmentTransaction = manager.beginTransaction();

        fragmentTransaction.setCustomAnimations(AnimationRes.enterAnim, AnimationRes.exitAnim);

        fragmentTransaction.remove(serviceFragment);

        fragmentTransaction.commit();
      }

    } catch (Exception ex) {
      Log.e("ServiceConnHandler", ex.toString());
    }

  }


  public static void addServiceFragment(androidx.fragment.app.FragmentManager manager, int containerID) {
    try {

      // A new instance is built on every call but added only when the tag is absent, so repeated
      // calls leave at most one per manager.
      ServiceFragment serviceFragment = ServiceFragment.newInstance();

      FragmentTransaction fragmentTransaction = manager.beginTransaction();

      fragmentTransaction.setCustomAnimations(AnimationRes.enterAnim, AnimationRes.exitAnim);

      if (manager.findFragmentByTag(ServiceFragment.class.getCanonicalName()) == null) {
        fragmentTransaction.add(containerID, serviceFragment, ServiceFragment.class.getCanonicalName());
        fragmentTransaction.commit();

        // commit is asynchronous; running it now makes the tag visible to the next
        // findFragmentByTag, so a quick second call does not add a second fragment.
        manager.executePendingTransactions();
      }

    } catch (Exception ex) {
      Log.e("ServiceConnHandler", ex.toString());
    }

  }

  @Override
  public void onDisconnect() {
    removeFragments(ResourceIds.serviceContainer);
  }

  /**
   * Set by the first Reconnecting event and cleared only by Connected; ConnectionLost leaves it
   * unchanged.
   */
  protected boolean reconnecting = false;

  @Override
  public void onConnectionEvent(ConnectionStatus event) {


    // For Reconnecting, Reconnecting, Connected: the first sets the flag, the second adds the
    // fragment, and the third clears the flag and removes the fragment.
    if (event instanceof ConnectionStatus.Connected) {
      Log.d("ServiceConnHandler", "Service connection event: connected");

      reconnecting = false;

      removeFragments(ResourceIds.serviceContainer);

    } else if (event instanceof ConnectionStatus.ConnectionLost) {
      Log.d("ServiceConnHandler", "Service connection event: connection lost");
    } else if (event instanceof ConnectionStatus.Reconnecting) {
      Log.d("ServiceConnHandler", "Service connection event: reconnecting");

      // The fragment is only added on a repeated reconnect
      if (!reconnecting) {
        reconnecting = true;
      } else {

        addFragments(ResourceIds.serviceContainer);
      }
    }
  }

  protected void removeFragments(int containerID) {
    // SERVICE CONNECTION
    removeServiceFragment(fragmentManager);

    // Removing from child fragments
    List<Fragment> fragments = fragmentManager.getFragments();

    if (fragments != null) {

      // Only this manager's own fragments and their child managers are visited; deeper nesting is
      // not searched.
      for (Fragment f : fragments) {
        // They may be null
        if (f != null && (f instanceof androidx.fragment.app.DialogFragment || f.getParentFragment() instanceof androidx.fragment.app.DialogFragment) && f.getView() != null) {
          if (f.getView().findViewById(containerID) != null) {
            removeServiceFragment(f.getChildFragmentManager());
          }
        }
      }
    }
  }

  protected void addFragments(int containerID) {
    // SERVICE CONNECTION
    addServiceFragment(fragmentManager, containerID);

    // Adding to child fragments
    List<Fragment> fragments = fragmentManager.getFragments();

    if (fragments != null) {

      for (Fragment f : fragments) {
        // They may be null
        if (f != null && (f instanceof androidx.fragment.app.DialogFragment || f.getParentFragment() instanceof androidx.fragment.app.DialogFragment) && f.getView() != null) {
          if (f.getView().findViewById(containerID) != null) {
            addServiceFragment(f.getChildFragmentManager(), containerID);
          }
        }
      }
    }
  }
}
