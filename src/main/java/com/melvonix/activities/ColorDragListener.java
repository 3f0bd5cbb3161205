/*
 * While a colour is being dragged, shows each reported colour in the colour frame without sending
 * anything to the lights.
 */
package com.melvonix.activities;

import com.melvonix.classes.ResultListener;

final class ColorDragListener
  implements ResultListener
{
  final TabColor tabColor;

  ColorDragListener(TabColor tabColor)
  {
    this.tabColor = tabColor;
  }
  
  @Override
  public final void onResult(Object value)
  {
    int color = ((Integer)value).intValue();
    this.tabColor.colorFrame.setColor(color);
  }
}
