package com.telvito.birthdayplus.fragement;

import paging.PageCallback;
import paging.PagingListener;

/**
 * Declares paging listener and page callback roles with no members here.
 */
public class HomepageFragment extends BaseFragment implements PagingListener, PageCallback {
}
