package presenter

/**
 * Presenter type of the teacher-matching screen (XinyuMatchTeacherActivity), which does its
 * requests itself and makes no presenter.
 */
class TeacherPresenter : mvp.BasePresenter()
