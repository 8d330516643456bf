package com.velvidex.ui.jhdriverfragment.jhdriverwaybill

/**
 * 网络请求：一个无参函数，交给 AsyncController.await 在子线程中执行，返回请求结果。
 */
interface NetworkRequest<T> : () -> T
