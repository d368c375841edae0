package app.components

/** The image subgraph of the core AppComponent; nothing in the app calls a member of it yet. */
interface ImageComponent
