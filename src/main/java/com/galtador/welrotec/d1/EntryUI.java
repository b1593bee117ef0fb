/*
 * Holds the SecureEditText given at construction and returns it through its getter.
 */
package com.galtador.welrotec.d1;

public class EntryUI
{
  private final SecureEditText entryEditText;

  public EntryUI(SecureEditText entryEditText)
  {
    this.entryEditText = entryEditText;
  }

  public SecureEditText getEntryEditText()
  {
    return this.entryEditText;
  }
}
