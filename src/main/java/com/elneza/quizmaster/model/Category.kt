package com.elneza.quizmaster.model

/**
 * A quiz category: its questions are in the assets file [file], its results are stored under [db].
 */
class Category(val id: Int, val title: String, val file: String, val db: String)
