/*
 * Orders Soft objects ascending by getSort(), so a lower sort value comes first and equal values
 * compare as 0.
 */
package com.brivafen.ask.util;

import com.brivafen.model.Soft;

import java.util.Comparator;

public class SoftSortComparator implements Comparator {  
    @Override
    public int compare(Object lhs, Object rhs) {  
        Soft left = (Soft)lhs;  
        Soft right = (Soft)rhs;  
  
        return left.getSort() > right.getSort() ? 1 : (left.getSort() < right.getSort() ? -1 : 0);  
    }  
}
