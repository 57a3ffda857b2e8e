package com.open.parentmanager.helpers.recoder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.open.tpcommon.factory.bean.recoder.PathBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * The files of the unpacked explanation being played: its audio (amr), its source picture and
 * its stroke script (a JSON array of PathBean).
 */
public class RecoderFileHelper {
    private static final RecoderFileHelper INSTANCE = new RecoderFileHelper();

    public File amrFile;
    public File imgPic;

    public static RecoderFileHelper getInstance() {
        return INSTANCE;
    }

    /** Forgets the files of the previous explanation. */
    public void clear() {
        amrFile = null;
        imgPic = null;
    }

    /** Reads the stroke script; null when the file cannot be read or parsed. */
    public List<PathBean> getPathBeans(File json) {
        try (Reader reader = new InputStreamReader(new FileInputStream(json), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<List<PathBean>>() {
            }.getType());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
