package com.xiaopo.flying.poiphoto;

import android.os.AsyncTask;

import com.xiaopo.flying.poiphoto.datatype.Photo;

import java.util.List;

/** Small replacement for PoiPhoto's GetAllPhotoTask (obfuscated `a`, not served): loads all photos in the background. */
public class a extends AsyncTask<b, Integer, List<Photo>> {
    @Override
    protected List<Photo> doInBackground(b... managers) { return managers[0].getAllPhoto(); }
}
