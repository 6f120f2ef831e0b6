/*
 * Plain holder whose values list starts empty, so values can be added without a null check. A new
 * header has type 0, so it joins its values until type is changed.
 */
package com.tapsdk.tapad.model.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A header sent with monitor requests: type 0 joins the values with ";", type 1 picks one at
 * random.
 */
public class DynamicHeader implements Serializable {
    public int type;
    public String key;
    public List<String> values = new ArrayList<>();
}
