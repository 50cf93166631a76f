/*
 * Click handler for a voice bubble. It turns the message name into name.au inside
 * AppContext.tempDir, returns early for any path that resolves outside that directory, and marks
 * its own row as the playing one. If the file exists, the shared AudioPlayer stops what it was
 * playing and plays this file, with stop, completion and error listeners that reset this row's
 * animation. If the file is missing, it is fetched with DownLoadTask instead.
 */
package com.caltaro.mother.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.service.DownLoadTask;
import com.caltaro.mother.utils.AudioPlayer;

import java.io.File;
import java.io.IOException;

class VoicePlayClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    private final int position;
    private final String fileName;
    private final AnimationDrawable animation;

    VoicePlayClickListener(final ChatAdapter adapter, final int position, final String name, final AnimationDrawable animation) {
        this.adapter = adapter;
        this.position = position;
        this.fileName = name;
        this.animation = animation;
    }

    @Override
    public void onClick(View v) {
        File file = new File(AppContext.tempDir + "/" + fileName + ".au");
        if (!isInTempDir(file)) {
            return;
        }
        // The row is marked before the branch, so the download path marks it too, and
        // VoiceDownloadCallback clears it when the download ends.
        adapter.selectedPosition = position;// 记录正在播放的位置
        if (file.exists()) {
            AudioPlayer audioPlayer = AudioPlayer.getInstance();
            audioPlayer.stop();
            audioPlayer.play(file.getPath());
            audioPlayer.setStopListener(new VoicePlayStopListener(this, animation));
            audioPlayer.setOnCompletionListener(new VoiceCompletionListener(this, animation));
            audioPlayer.setOnErrorListener(new VoiceErrorListener(this, animation));
            // Rebinding makes getView start this row's animation, since its position now equals
            // selectedPosition.
            adapter.notifyDataSetChanged();
        } else {
            new DownLoadTask(adapter.appContext, new VoiceDownloadCallback(this, animation)).execute(new String[][]{{fileName, fileName}});
        }
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links, with the temp
     * directory plus a trailing separator. A name of "../x" is therefore rejected, and a sibling
     * directory such as tempDir2 cannot pass as a plain prefix. An IOException counts as outside.
     */
    private static boolean isInTempDir(File file) {
        try {
            String base = new File(AppContext.tempDir + "/").getCanonicalPath();
            // Canonical paths usually end without a separator; one is added unless it is already
            // there, as it is for a root directory.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
