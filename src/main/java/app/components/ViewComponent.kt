package app.components

/** The view subgraph of the core AppComponent; nothing in the app calls a member of it yet. */
interface ViewComponent
