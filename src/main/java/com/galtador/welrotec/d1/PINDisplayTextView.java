/*
 * A MaskedTextView subclass that adds no behaviour; its constructors mirror the three standard
 * Android view constructors, so it can be built in code or inflated from layout XML.
 */
package com.galtador.welrotec.d1;

import android.content.Context;
import android.util.AttributeSet;

import util.masked.MaskedTextView;

public class PINDisplayTextView extends MaskedTextView
{
  public PINDisplayTextView(Context context)
  {
    super(context);
  }

  public PINDisplayTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public PINDisplayTextView(Context context, AttributeSet attrs, int style)
  {
    super(context, attrs, style);
  }
}
