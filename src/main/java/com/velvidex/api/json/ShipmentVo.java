package com.velvidex.api.json;

import java.io.Serializable;

/**
 * The data of the saveBulkShipment answer; callers pass it on without reading its fields.
 */
public class ShipmentVo implements Serializable {
}
