/*
 * Supplies the two pages of a tabbed pager: position 0 builds a new ConversationsFragment titled
 * "Chat", and position 1 builds a new ContactsFragment titled "Contacts".
 */
package com.zenredex.dubai.adapters.others;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenredex.dubai.fragments.ContactsFragment;
import com.zenredex.dubai.fragments.ConversationsFragment;

public class TabsAdapter extends FragmentPagerAdapter {

    public TabsAdapter(final FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {

        // FragmentPagerAdapter calls this only when it has no fragment for the position yet;
        // indexes other than 0 and 1 return null.
        switch (index) {
            case 0:
                return new ConversationsFragment();
            case 1:
                return new ContactsFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        // get item count - equal to number of tabs
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {

            case 0:
                return "Chat";
            case 1:
                return "Contacts";
        }

        // Any other position also gets the "Contacts" title.
        return "Contacts";
    }
}
