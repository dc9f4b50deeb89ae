package com.zenredex.dubai.services;

import io.realm.Realm;

/**
 * Holds the arguments so the save can run inside a Realm transaction. It starts with a String and
 * has one int fewer than the variant numbered 25.
 */
public final class MainServiceSaveNewMessage24Transaction implements Realm.Transaction {
  private final MainService service;

  private final String text1;

  private final int number1;

  private final String text2;

  private final boolean flag;

  private final int number2;

  private final String text3;

  private final String text4;

  private final String text5;

  private final String text6;

  private final String text7;

  private final String text8;

  private final String text9;

  private final String text10;

  private final String text11;

  private final String text12;

  private final int number3;

  public MainServiceSaveNewMessage24Transaction(MainService service, String text1, int number1,
      String text2, boolean flag, int number2, String text3, String text4, String text5,
      String text6, String text7, String text8, String text9, String text10, String text11,
      String text12, int number3) {
    this.service = service;
    this.text1 = text1;
    this.number1 = number1;
    this.text2 = text2;
    this.flag = flag;
    this.number2 = number2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.text8 = text8;
    this.text9 = text9;
    this.text10 = text10;
    this.text11 = text11;
    this.text12 = text12;
    this.number3 = number3;
  }

  @Override
  public final void execute(Realm realm) {
    // Keep this order in step with the MainService method's parameters. Swapping String fields
    // compiles silently and saves wrong data.
    service.lambda$saveNewMessage$24$MainService(text1, number1, text2, flag, number2, text3, text4, text5, text6, text7, text8, text9, text10, text11, text12, number3, realm);
  }
}
