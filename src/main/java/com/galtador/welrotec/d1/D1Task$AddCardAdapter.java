/*
 * Keeps the D1Task passed at construction; getClient takes a callback for PushResponseKey-keyed
 * response maps.
 */
package com.galtador.welrotec.d1;

import java.util.Map;

class D1Task$AddCardAdapter
{
  final D1Task d1Task;

  D1Task$AddCardAdapter(D1Task task)
  {
    this.d1Task = task;
  }

  public void getClient(D1Task.Callback<Map<PushResponseKey, String>> callback)
  {
  }
}
