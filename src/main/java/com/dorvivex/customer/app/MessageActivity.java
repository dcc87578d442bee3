package com.dorvivex.customer.app;

/** A screen of the larger program: here it shows what it was handed. */
public class MessageActivity extends ExtrasActivity {
}
