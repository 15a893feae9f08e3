package com.mx.talbetia.lord.ui.activity;

/**
 * The goods list the category screen opens with the extras "name", "from" and "cid"; the list
 * itself is not part of this code.
 */
public class CommonGoodsListActivity extends BaseActivity {

}
