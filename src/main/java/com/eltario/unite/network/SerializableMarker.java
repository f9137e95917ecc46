/*
 * Empty class that only implements Serializable, with no fields or methods of its own.
 */
package com.eltario.unite.network;

import java.io.Serializable;

public class SerializableMarker implements Serializable {

}
