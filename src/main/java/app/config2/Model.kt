package app.config2

/** What ModelProvider makes, a new one per call; no built code reads it yet. */
class Model
