// Stand-ins for the media player engine's types that reach the bridge only in callbacks that do nothing with them.
package unnamed;

final class DeviceInfo {
}

final class CueGroup {
}

final class Metadata {
}

final class MediaMetadata {
}

final class PlayerCommands {
}

final class PositionInfo {
}

final class PlaybackParameters {
}

final class VideoSize {
}

final class TrackSelectionParameters {
}
