package com.privanix.internal;

/**
 * Group whose change events switch every item on.
 */
public class SelectableGroup extends SelectableGroupBase {

    private boolean active = false;

    // any change to the group activates all of its items
    @Override
    public void onGroupChanged(GroupEvent e) {
        activateAll();
    }

    public void activateAll() {
        // Only the first itemCount slots are visited and empty slots are skipped.
        for(int index = 0; index < this.itemCount; index++) {
            GroupItem option = items[index];
            if (option != null) option.setActive(true);
        }
    }

    /**
     * Nothing in this class ever sets active, so this stays false.
     */
    public boolean isActive() {
        return active;
    }
}
