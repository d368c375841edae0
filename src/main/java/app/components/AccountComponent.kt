package app.components

/** The account subgraph of the core AppComponent; nothing in the app calls a member of it yet. */
interface AccountComponent
