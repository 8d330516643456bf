package com.velvidex.ui.jhdriveractivity

import com.velvidex.ui.ProtocolActivity

/**
 * The service agreement step of a driver's registration: the user service agreement page
 * (ProtocolActivity without the "privacy" extra).
 */
class JhServiceAgreementActivity : ProtocolActivity()
