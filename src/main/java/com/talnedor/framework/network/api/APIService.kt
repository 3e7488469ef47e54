/*
 * Joins ARouter's IProvider and ApiBase into one service type, adding no members of its own.
 */
package com.talnedor.framework.network.api

import com.alibaba.android.arouter.facade.template.IProvider
import api.ApiBase

interface APIService: IProvider, ApiBase
