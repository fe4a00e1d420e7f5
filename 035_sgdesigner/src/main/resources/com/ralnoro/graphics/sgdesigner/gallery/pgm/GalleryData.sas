/* Makes the data sets the gallery graphs use (the TRIAL data comes from trial.sql). */
