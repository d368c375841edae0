package app.components

/** The home subgraph of the core AppComponent; nothing in the app calls a member of it yet. */
interface HomeComponent
