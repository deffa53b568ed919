/*
 * Gson type token that carries the full generic type List<VideoBean>, so JSON can be read into
 * that list type.
 */
package cn.ralvitor.ecalendar.pad.video.model;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class VideoBeanListToken extends TypeToken<List<VideoBean>> {
    final VideoModel model;

    VideoBeanListToken(VideoModel model) {
        this.model = model;
    }
}
