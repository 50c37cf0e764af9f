// Stand-in for JcPlayer (com.github.jeancsanchez:JcPlayer) OnInvalidPathListener: told about an
// audio without a path when the player's listener also implements it.
package com.example.jean.jcplayer.general.errors;

import com.example.jean.jcplayer.model.JcAudio;

public interface OnInvalidPathListener {
    void onPathError(JcAudio jcAudio);
}
