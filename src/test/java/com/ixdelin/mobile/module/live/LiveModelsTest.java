/*
 * Checks, through Gson, that the live-module models read their JSON and derive values from it. A
 * host joins its level names and offers a prevue only inside its start and end times. A room
 * counts as muzzled from its silence time and gives its three stream URLs. Two other models read
 * the keys "sign" and "number". Each case parses a JSON literal and asserts on getters.
 */
package com.ixdelin.mobile.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.live.models.Attention;
import com.ixdelin.mobile.module.live.models.Host;
import com.ixdelin.mobile.module.live.models.LiveInfo;
import com.ixdelin.mobile.module.live.models.RoomInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveModelsTest {

    /**
     * One default Gson serves all cases; its fromJson accepts the unquoted keys and single-quoted
     * strings used below.
     */
    private final Gson gson = new Gson();

    @Test
    public void aHostJoinsItsLevelNamesAndHasAPrevueOnlyWithinItsWindow() {
        long now = System.currentTimeMillis();
        // The window is built from the real clock: it starts a day (86,400,000 ms) before now and
        // ends a day after, so now falls inside it.
        long day = 86400000L;
        Host host = gson.fromJson("{name: '小艾', levels: [{id: '1', name: '金牌'}, {id: '2', name: '人气'}],"
                + " isPrevue: true, prevueUrl: 'http://v/p.mp4', prevueStartTime: " + (now - day)
                + ", prevueEndTime: " + (now + day) + "}", Host.class);
        assertEquals("金牌、人气", host.getLevels());
        assertTrue(host.isPrevueAvailable());
        // With no levels array, getLevels gives an empty string, not null. An end time a day past
        // makes the prevue unavailable, even with isPrevue true and a URL set.
        Host ended = gson.fromJson("{isPrevue: true, prevueUrl: 'http://v/p.mp4', prevueEndTime: " + (now - day) + "}", Host.class);
        assertEquals("", ended.getLevels());
        assertFalse(ended.isPrevueAvailable());
    }

    @Test
    public void aRoomIsMuzzledByItsSilenceTimeAndGivesItsStreams() {
        RoomInfo room = gson.fromJson("{silenceTime: 600, playInfo: {flv: 'http://s/a.flv', hls: 'http://s/a.m3u8',"
                + " rtmp: 'rtmp://s/a'}}", RoomInfo.class);
        assertTrue(room.isMuzzled());
        assertEquals("http://s/a.flv", room.getFlv());
        assertEquals("http://s/a.m3u8", room.getHls());
        assertEquals("rtmp://s/a", room.getRtmp());
        // A JSON "muzzled" flag alone does not make the room muzzled; only a silence time did
        // above. Without playInfo the stream getters give null.
        RoomInfo open = gson.fromJson("{muzzled: true}", RoomInfo.class);
        assertFalse(open.isMuzzled());
        assertNull(open.getFlv());

        assertEquals("签名", gson.fromJson("{sign: '签名'}", LiveInfo.class).getSignature());
        assertEquals(12, gson.fromJson("{number: 12}", Attention.class).getNumber());
    }
}
