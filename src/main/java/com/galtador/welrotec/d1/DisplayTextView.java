/*
 * A SecureTextView subclass with the three standard view constructors, for use from code or layout
 * XML with an optional default style. insecureCopyToClipboard and wipe are overridden and delegate
 * unchanged to the parent.
 */
package com.galtador.welrotec.d1;

import android.content.Context;
import android.util.AttributeSet;

import util.masked.SecureTextView;

public class DisplayTextView extends SecureTextView
{
  public DisplayTextView(Context context)
  {
    super(context);
  }

  public DisplayTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public DisplayTextView(Context context, AttributeSet attrs, int style)
  {
    super(context, attrs, style);
  }

  @Override
  public void insecureCopyToClipboard()
  {
    super.insecureCopyToClipboard();
  }

  @Override
  public void wipe()
  {
    super.wipe();
  }
}
