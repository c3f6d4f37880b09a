package com.github;

import anywheresoftware.b4a.BA;

public class R {
public static final class color{
public static  int white = BA.applicationContext.getResources().getIdentifier("white", "color", BA.packageName);
}
public static final class styleable{

public static int MaterialIconViewFormat_materialIcon = BA.applicationContext.getResources().getIdentifier("MaterialIconViewFormat_materialIcon", "styleable", BA.packageName);
public static int MaterialIconViewFormat_materialIconColor = BA.applicationContext.getResources().getIdentifier("MaterialIconViewFormat_materialIconColor", "styleable", BA.packageName);
public static int MaterialIconViewFormat_materialIconSize = BA.applicationContext.getResources().getIdentifier("MaterialIconViewFormat_materialIconSize", "styleable", BA.packageName);
public static int[] MaterialIconViewFormat = new int[] {
R.styleable.MaterialIconViewFormat_materialIcon,
R.styleable.MaterialIconViewFormat_materialIconColor,
R.styleable.MaterialIconViewFormat_materialIconSize};

}
}
