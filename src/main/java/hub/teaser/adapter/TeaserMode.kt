package hub.teaser.adapter

enum class TeaserMode {
    DEFAULT
}
