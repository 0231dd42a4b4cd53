package com.solbevio.code.model.json;

import java.io.Serializable;


/** An app update offer, passed to the update screen. */
public class JsonAppUpdateInfo implements Serializable {
}
