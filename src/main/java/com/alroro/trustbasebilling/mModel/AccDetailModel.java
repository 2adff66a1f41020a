/*
 * Carries one consumer account's details, from name and address to tariff, load, meter and
 * previous readings, as a Serializable bean. Every field is a String with a plain getter and
 * setter.
 */
package com.alroro.trustbasebilling.mModel;

import java.io.Serializable;

/**
 * Implementing Serializable lets the whole object be written with Java serialization; every field
 * is a String, so no custom serialization code is needed.
 */
public class AccDetailModel  implements Serializable {

  private String ConsumerName;


  private String Address;


  private String TariffCode;


  private String SanctionedLoad;


  private String ConfirmedMobileNo;



  private String AccountNo;


  private String meterBlankID;


  /**
   * Readings and load are kept as text exactly as set, with no parsing or range check here.
   * Callers convert them to numbers and must cope with null or non-numeric values.
   */
  private String PreviousReadingKWH;
  private String loadUnit;

  public String getConsumerName() {
    return ConsumerName;
  }

  public void setConsumerName(String value) {
    this.ConsumerName = value;
  }

  public String getAddress() {
    return Address;
  }

  public void setAddress(String value) {
    this.Address = value;
  }

  public String getTariffCode() {
    return TariffCode;
  }

  public void setTariffCode(String value) {
    this.TariffCode = value;
  }

  public String getSanctionedLoad() {
    return SanctionedLoad;
  }

  public void setSanctionedLoad(String value) {
    this.SanctionedLoad = value;
  }

  public String getConfirmedMobileNo() {
    return ConfirmedMobileNo;
  }

  public void setConfirmedMobileNo(String value) {
    this.ConfirmedMobileNo = value;
  }

  public String getAccountNo() {
    return AccountNo;
  }

  public void setAccountNo(String value) {
    this.AccountNo = value;
  }

  public String getMeterBlankID() {
    return meterBlankID;
  }

  public void setMeterBlankID(String meterBlankID) {
    this.meterBlankID = meterBlankID;
  }

  public String getPreviousReadingKWH() {
    return PreviousReadingKWH;
  }

  public void setPreviousReadingKWH(String value) {
    this.PreviousReadingKWH = value;
  }


  public String getLoadUnit() {
    return loadUnit;
  }

  public void setLoadUnit(String loadUnit) {
    this.loadUnit = loadUnit;
  }

  /**
   * Declared after the accessors but serialized and handled like the other fields; it stays null
   * until setPreviousReadingKVAH is called.
   */
  private String PreviousReadingKVAH;

  public String getPreviousReadingKVAH() {
    return PreviousReadingKVAH;
  }

  public void setPreviousReadingKVAH(String value) {
    this.PreviousReadingKVAH = value;
  }
}
