/*
 * A MaskedInputView subclass that adds no behaviour, offering the three standard Android view
 * constructors for creation in code or from layout XML.
 */
package com.galtador.welrotec.d1;

import android.content.Context;
import android.util.AttributeSet;

import util.masked.MaskedInputView;

public class SecureEditText extends MaskedInputView
{
  public SecureEditText(Context context)
  {
    super(context);
  }

  public SecureEditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public SecureEditText(Context context, AttributeSet attrs, int style)
  {
    super(context, attrs, style);
  }
}
