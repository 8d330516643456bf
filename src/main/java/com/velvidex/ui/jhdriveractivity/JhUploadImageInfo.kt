package com.velvidex.ui.jhdriveractivity

/**
 * What an image upload answered: the server path of the stored picture.
 */
class JhUploadImageInfo(val sfzUrl: String?)
