// Stand-in for the ijkplayer media player interface (tv.danmaku.ijk.media.player.IMediaPlayer)
// that the Polyv player hands to its listeners. Only release() is used here.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
	/** Stops playback and frees the player; calls after this do nothing. */
	void release();
}
