package com.zenredex.dubai.services;

import io.realm.Realm;

/**
 * Holds the arguments so the save can run later inside a Realm transaction; all the work is in the
 * MainService method it calls.
 */
public final class MainServiceSaveNewMessageGroup8Transaction implements Realm.Transaction {
  private final MainService service;

  private final String text1;

  private final int number1;

  private final String text2;

  private final String text3;

  private final int number2;

  private final String text4;

  private final String text5;

  private final String text6;

  private final String text7;

  private final String text8;

  private final String text9;

  private final String text10;

  private final String text11;

  private final String text12;

  private final String text13;

  private final boolean flag;

  public MainServiceSaveNewMessageGroup8Transaction(MainService service, String text1, int number1,
      String text2, String text3, int number2, String text4, String text5, String text6,
      String text7, String text8, String text9, String text10, String text11, String text12,
      String text13, boolean flag) {
    this.service = service;
    this.text1 = text1;
    this.number1 = number1;
    this.text2 = text2;
    this.text3 = text3;
    this.number2 = number2;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.text8 = text8;
    this.text9 = text9;
    this.text10 = text10;
    this.text11 = text11;
    this.text12 = text12;
    this.text13 = text13;
    this.flag = flag;
  }

  @Override
  public final void execute(Realm realm) {
    // The arguments must keep the exact order of that method's parameters. Most fields are
    // Strings, so swapping two of them still compiles but stores the wrong values. The Realm goes
    // last.
    service.lambda$saveNewMessageGroup$8$MainService(text1, number1, text2, text3, number2, text4, text5, text6, text7, text8, text9, text10, text11, text12, text13, flag, realm);
  }
}
