package app.components

/** The guide subgraph of the core AppComponent; nothing in the app calls a member of it yet. */
interface GuideComponent
