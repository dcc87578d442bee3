package com.dorvivex.customer.json;

/** The same page of favourites as FavoriteShopsVo, read for its goods. */
public class FavoriteGoodsVo extends FavoriteShopsVo {
}
