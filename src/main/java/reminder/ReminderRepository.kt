package reminder

/** The programme reminders the user has set; the detail screen is handed it but asks nothing of it yet. */
class ReminderRepository
