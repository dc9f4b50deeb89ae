package com.zenredex.dubai.services;

import io.realm.Realm;

/**
 * Holds the arguments so the message save can run inside a Realm transaction on SignalRService.
 */
public final class SignalRServiceSaveMessageTransaction implements Realm.Transaction {
  private final SignalRService service;

  private final int number1;

  private final String text1;

  private final String text2;

  private final String text3;

  private final String text4;

  private final int number2;

  public SignalRServiceSaveMessageTransaction(SignalRService service, int number1, String text1,
      String text2, String text3, String text4, int number2) {
    this.service = service;
    this.number1 = number1;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.number2 = number2;
  }

  @Override
  public final void execute(Realm realm) {
    // Keep this order in step with the method's parameters. The Realm goes last.
    service.lambda$saveMessage$1$SignalRService(number1, text1, text2, text3, text4, number2, realm);
  }
}
