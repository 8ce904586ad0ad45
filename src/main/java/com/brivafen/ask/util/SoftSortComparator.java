package com.brivafen.ask.util;

import com.brivafen.model.Soft;

import java.util.Comparator;

public class SoftSortComparator implements Comparator {  
    @Override
    public int compare(Object lhs, Object rhs) {  
        Soft item0 = (Soft)lhs;  
        Soft item1 = (Soft)rhs;  
  
        // Ascending by getSort(). Equal values compare as 0, so a stable sort keeps their input
        // order.
        int flag = item0.getSort() > item1.getSort() ? 1 : (item0.getSort() < item1.getSort() ? -1 : 0);  
        return flag;  
    }  
}
