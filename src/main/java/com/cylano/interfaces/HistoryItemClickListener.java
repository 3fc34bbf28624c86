/*
 * Declares two callbacks for a clicked history item, with or without a voice code.
 */
package com.cylano.interfaces;

public interface HistoryItemClickListener {
    void historyItemClickListener(String itemName, String translate);
    void historyItemClickListenerForTranslation(String translatedText, String voiceCode);
}
