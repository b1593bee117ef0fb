/*
 * Declares the card-management operations. Each one delivers its result, or Void where there is
 * none, through a D1Task.Callback rather than as a return value, and every operation except
 * getCardList addresses a card by its d1TokenId.
 */
package com.galtador.welrotec.d1.card.cardservice;

import com.galtador.welrotec.d1.D1Task;

import java.util.List;

/**
 * Card management: controls, limits and transactions of a card.
 */
public interface CardService {

    void getCardList(D1Task.Callback<List<Card>> callback);

    void getCardSettings(String d1TokenId, D1Task.Callback<CardSettings> callback);

    /** The callback gets the id of the new card. */
    void replaceCard(String d1TokenId, StateReason stateReason, D1Task.Callback<String> callback);

    void suspendCard(String d1TokenId, D1Task.Callback<Void> callback);

    void resumeCard(String d1TokenId, D1Task.Callback<Void> callback);

    /**
     * The TransactionQuery chooses which transactions to return, and the callback receives them as
     * a list of records.
     */
    void getTransactionHistory(String d1TokenId, TransactionQuery query, D1Task.Callback<List<CardTransactionRecord>> callback);

    void updateCardControlSettings(String d1TokenId, CardControlSettings settings, D1Task.Callback<Void> callback);

    void updateCardLimitSettings(String d1TokenId, CardLimitSettings limitSettings, D1Task.Callback<Void> callback);
}
