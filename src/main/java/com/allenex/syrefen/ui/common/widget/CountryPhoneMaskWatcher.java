/*
 * Formats an editable phone field as the user types, using libphonenumber's as-you-type formatter
 * for one region. onTextChanged records the inserted range. afterTextChanged then strips
 * non-digits from that range, formats the whole text behind the region's "+code " prefix, writes
 * the result back without the prefix and restores the cursor from the formatter's remembered
 * position. The selfChange flag makes the watcher skip its own edits.
 */
package com.allenex.syrefen.ui.common.widget;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.AsYouTypeFormatter;

public class CountryPhoneMaskWatcher implements TextWatcher {
    private final AsYouTypeFormatter formatter;
    private final String prefix;

    private int start;
    private int count;
    private boolean selfChange = false;

    public CountryPhoneMaskWatcher(final String countryCode) {
        if (countryCode == null) {
            throw new IllegalArgumentException("countryCode cannot be null");
        }
        formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode);
        // The region code maps to its calling code; for example, "US" gives the prefix "+1".
        prefix = "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode);
    }

    /**
     * Characters are fed one step late: each non-separator is held until the next one arrives.
     * Once index cursorPos - 1 is passed, the held character, which is the last non-separator
     * before the cursor, goes in with inputDigitAndRememberPosition. For example, "+1 23" with
     * cursorPos 4 remembers the '2'. Each call starts by clearing the formatter.
     */
    private String formatNumber(final CharSequence text, final int cursorPos) {
        String formattedNumber = "";
        formatter.clear();
        final int lastNonSeparator = cursorPos - 1;
        char nextChar = '\0';
        boolean reachedCursor = false;

        final int length = text.length();
        for (int i = 0; i < length; i++) {
            final char c = text.charAt(i);
            if (PhoneNumberUtils.isNonSeparator(c)) {
                if (nextChar != '\0') {
                    formattedNumber = formatDigit(nextChar, reachedCursor);
                    reachedCursor = false;
                }
                nextChar = c;
            }

            if (i == lastNonSeparator) {
                reachedCursor = true;
            }
        }

        if (nextChar != '\0') {
            formattedNumber = formatDigit(nextChar, reachedCursor);
        }
        return formattedNumber;
    }

    private String formatDigit(final char nextChar, final boolean reachedCursor) {
        return reachedCursor
               ? formatter.inputDigitAndRememberPosition(nextChar)
               : formatter.inputDigit(nextChar);
    }

    protected void onNumberFormatted(final String formattedNumber) {
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        if (selfChange) {
            return;
        }

        this.start = start;
        this.count = count;
    }

    @Override
    public synchronized void afterTextChanged(final Editable s) {
        if (selfChange) {
            return;
        }

        // Only the span just inserted is cleaned, so pasting "(650) 25" becomes "65025", while
        // earlier text is left to the formatter.
        final String number = s.subSequence(start, start + count).toString().replaceAll("[^\\d]", "");

        selfChange = true;

        s.replace(0 + start, start + count, number);

        selfChange = false;

        final int selection = Selection.getSelectionEnd(s);

        // The cursor offset is shifted by the prefix length plus one, to match the prefix and
        // space put in front of the text.
        String formatted = formatNumber(prefix + " " + s, selection + prefix.length() + 1);
        final String formattedWithoutPrefix = formatted.replace(prefix, "").trim();
        onNumberFormatted(formatted);

        // The remembered position is moved back by the prefix width, plus the space when the
        // output keeps it, then clamped to the unprefixed text. For example, "+1" followed by a
        // space subtracts 3.
        int position = Math.max(Math.min(
                formatter.getRememberedPosition() - ( formatted.startsWith(prefix + " ")
                                  ? prefix.length() + 1
                                  : prefix.length() )
                , formattedWithoutPrefix.length()), 0);

        selfChange = true;

        s.replace(0, s.length(), formattedWithoutPrefix);

        if (formattedWithoutPrefix.equals(s.toString())) { // Replacement actually worked
            Selection.setSelection(s, position);
        }

        selfChange = false;
    }
}
