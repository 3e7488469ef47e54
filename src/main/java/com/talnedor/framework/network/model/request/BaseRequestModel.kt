/*
 * Empty open base class; some request models here extend it, others don't.
 */
package com.talnedor.framework.network.model.request

open class BaseRequestModel
