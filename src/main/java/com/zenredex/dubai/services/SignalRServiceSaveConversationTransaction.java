package com.zenredex.dubai.services;

import io.realm.Realm;
import io.realm.RealmList;

/**
 * Holds the arguments so the conversation save can run inside a Realm transaction on
 * SignalRService.
 */
public final class SignalRServiceSaveConversationTransaction implements Realm.Transaction {
  private final SignalRService service;

  private final int number1;

  private final int number2;

  private final boolean flag;

  /**
   * This stores the caller's RealmList instance itself, so changes the caller makes to it before
   * execute runs are seen here.
   */
  private final RealmList list;

  private final String text1;

  private final String text2;

  private final int number3;

  private final String text3;

  private final int number4;

  private final int number5;

  private final String text4;

  private final String text5;

  private final String text6;

  private final int number6;

  private final int number7;

  public SignalRServiceSaveConversationTransaction(SignalRService service, int number1,
      int number2, boolean flag, RealmList list, String text1, String text2, int number3,
      String text3, int number4, int number5, String text4, String text5, String text6,
      int number6, int number7) {
    this.service = service;
    this.number1 = number1;
    this.number2 = number2;
    this.flag = flag;
    this.list = list;
    this.text1 = text1;
    this.text2 = text2;
    this.number3 = number3;
    this.text3 = text3;
    this.number4 = number4;
    this.number5 = number5;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.number6 = number6;
    this.number7 = number7;
  }

  @Override
  public final void execute(Realm realm) {
    // The order must match the SignalRService method's parameters. Several ints and Strings sit
    // side by side, so a swap still compiles.
    service.lambda$saveConversation$0$SignalRService(number1, number2, flag, list, text1, text2, number3, text3, number4, number5, text4, text5, text6, number6, number7, realm);
  }
}
