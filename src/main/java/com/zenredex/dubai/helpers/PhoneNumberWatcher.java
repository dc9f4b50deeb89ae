/*
 * Subclasses the platform phone-number formatting watcher; each constructor passes straight to the
 * matching super constructor, the second with a country code.
 */
package com.zenredex.dubai.helpers;

import android.telephony.PhoneNumberFormattingTextWatcher;

@SuppressWarnings("ALL")
public class PhoneNumberWatcher extends PhoneNumberFormattingTextWatcher {

    @SuppressWarnings("unused")
    public PhoneNumberWatcher() {
        super();
    }

    @SuppressWarnings("unused")
    public PhoneNumberWatcher(String countryCode) {
        super(countryCode);
    }
}
