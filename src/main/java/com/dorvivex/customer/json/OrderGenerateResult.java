package com.dorvivex.customer.json;

/** The store order that order/generate made. */
public class OrderGenerateResult extends OffLineOrderDetail {
}
